// Stands in for the vendor SDK: the two contents tabs.
package jp.tallevel.contents

import jp.tallevel.core.R
import jp.tallevel.util.SdkTabModule

open class ContentsModule1 : SdkTabModule(R.string.contents1_host, R.menu.bottom_menu_contents1)

open class ContentsModule2 : SdkTabModule(R.string.contents2_host, R.menu.bottom_menu_contents2)
