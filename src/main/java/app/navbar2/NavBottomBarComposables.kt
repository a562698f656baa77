/*
 * Draws the bottom navigation row of five fixed destinations, each taking an equal share of the
 * width. An item counts as selected when its nav key equals the back stack controller's current
 * key, and tapping it calls replaceTop with that key. Selected items show a tinted icon and a
 * title in the item colour; others keep the untinted icon and a grey title. The emoticons item has
 * no icon and shows a larger image that overflows its slot upward instead.
 */
package app.navbar2

import androidx.collection.objectListOf
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.backstack.BackStackController
import coil3.compose.AsyncImage
import com.blankj.utilcode.util.StringUtils
import com.dorvoza.pettranslator.R
import com.dorvoza.pettranslator.common.utils.noFeedbackClick
import com.dorvoza.pettranslator.navigation.MineNavKey
import com.dorvoza.pettranslator.navigation.PetCalendarNavKey
import com.dorvoza.pettranslator.navigation.PetEmoticonsNavKey
import com.dorvoza.pettranslator.navigation.PetToolboxNavKey
import com.dorvoza.pettranslator.navigation.PetTranslatorNavKey

@Composable
fun NavBottomBar(
  navigator: BackStackController,
) {
  // remember keeps the list for the life of this composition, so titles are resolved from string
  // resources once and not on every recomposition.
  val navItems = remember {
    objectListOf(
      NavItem(StringUtils.getString(R.string.pet_translator), PetTranslatorNavKey.INSTANCE, R.drawable.diary_sele, Color(0xFFFF6C71)),
      NavItem(StringUtils.getString(R.string.pet_calendar), PetCalendarNavKey.INSTANCE, R.drawable.calender_sele, Color(0xFFFF6C71)),
      NavItem(StringUtils.getString(R.string.pet_emoticons), PetEmoticonsNavKey.INSTANCE, null, Color(0xFFFF6C71)),
      NavItem(StringUtils.getString(R.string.pet_tools_box), PetToolboxNavKey.INSTANCE, R.drawable.tool_sele, Color(0xFFFF6C71)),
      NavItem(StringUtils.getString(R.string.mine), MineNavKey.INSTANCE, R.drawable.mine_sele, Color(0xFFFF6C71))
    )
  }

  Row(
    modifier = Modifier.fillMaxWidth(),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top
  ) {
    navItems.forEach { item ->
      val isSelected = item.navKey == navigator.state.currentKey
      NavBottomBarItem(
        bean = item,
        isSelected = isSelected,
        onClick = {
          navigateTo(navigator, item)
        }
      )
    }
  }
}

private fun navigateTo(
  navigator: BackStackController,
  navItem: NavItem
) {
  // No check skips this call when the tapped item is already the selected one.
  navigator.replaceTop(navItem.navKey)
}

@Composable
fun RowScope.NavBottomBarItem(
  bean: NavItem, isSelected: Boolean, onClick: () -> Unit
) {
  Column(
    modifier = Modifier
      .weight(1f)
      .padding(vertical = 5.dp, horizontal = 0.dp)
      .noFeedbackClick(onClick),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    // Items without a drawable fall to the branch below; only the emoticons key draws anything
    // there, so any other null-icon item leaves a blank 24dp box.
    if (bean.icon != null) {
      AsyncImage(
        model = bean.icon,
        contentDescription = null,
        modifier = Modifier.size(24.dp),
        colorFilter = if (isSelected) ColorFilter.tint(bean.color) else null
      )
    } else {
      // The 24dp box keeps this column aligned with the other items, while unbounded
      // wrapContentSize lets the 38dp child exceed it, anchored at the bottom so the extra height
      // goes upward.
      Box(
        modifier = Modifier
          .size(24.dp)
          .wrapContentSize(align = Alignment.BottomCenter, unbounded = true),
        contentAlignment = Alignment.BottomCenter// 让图标自由向上浮
      ) {
        if (bean.navKey == PetEmoticonsNavKey.INSTANCE) {
          AsyncImage(
            model = R.drawable.ic_pet_emoticons,
            contentDescription = null,
            modifier = Modifier
              .size(38.dp)
              .noFeedbackClick(onClick),
          )
        }
      }
    }
    Spacer(modifier = Modifier.height(2.dp))
    Text(
      text = bean.title,
      color = if (isSelected) bean.color else Color(0xFF999999),
      fontSize = 10.sp,
    )
  }
}
