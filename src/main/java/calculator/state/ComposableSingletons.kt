/*
 * Keeps two composable lambdas as properties of a single object, so each is built once and the
 * same instance is reused on every recomposition instead of being created anew. One renders
 * centered 12sp resource text inside a lazy list item; the other renders a 16sp medium-weight
 * label for row-shaped button content.
 */
package calculator.state

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.dorvoza.pettranslator.food_intake_calculator.R

internal object ComposableSingletons {
  /**
   * The LazyItemScope receiver lets this be passed straight to item { }; fillMaxSize with
   * TextAlign.Center centres the text across the whole item.
   */
  val itemLambda: @Composable LazyItemScope.() -> Unit = {
      Text(
          text = stringResource(id = R.string.calculator_bottom),
          modifier = Modifier.fillMaxSize(),
          color = colorResource(id = R.color.text_99),
          fontSize = 12.sp,
          fontStyle = FontStyle.Normal,
          textAlign = TextAlign.Center,
      )
  }
  /**
   * The RowScope receiver matches the content slot of Material3 buttons such as TextButton.
   */
  val textButtonLambda: @Composable RowScope.() -> Unit = {
      Text(
          text = stringResource(id = R.string.com),
          fontSize = 16.sp,
          fontWeight = FontWeight.Medium,
      )
  }
}
