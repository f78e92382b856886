// Stand-in for the mini program SDK's start-up settings. Only the capsule menu's items are kept:
// the stand-in draws no capsule, so the look settings are taken and dropped.
package io.dcloud.feature.sdk

class MenuActionSheetItem(val title: String, val key: String)

class DCSDKInitConfig private constructor(val menuActionSheetItems: List<MenuActionSheetItem>) {
    class Builder {
        private var items: List<MenuActionSheetItem> = emptyList()

        fun setCapsule(capsule: Boolean) = this
        fun setMenuDefFontSize(size: String) = this
        fun setMenuDefFontColor(color: String) = this
        fun setMenuDefFontWeight(weight: String) = this
        fun setMenuActionSheetItems(items: List<MenuActionSheetItem>) = apply { this.items = items }
        fun setEnableBackground(enable: Boolean) = this
        fun build() = DCSDKInitConfig(items)
    }
}
