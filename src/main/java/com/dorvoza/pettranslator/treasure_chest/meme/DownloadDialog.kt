/*
 * Shows a modal dialog that previews one resource and offers cancel and confirm buttons. Whether
 * it is open is held in the caller-owned showDownload state, and this composable only ever sets
 * that state to false: on a dismiss request or on cancel. Confirm sends the resource to onConfirm
 * and leaves showDownload unchanged. A null resource makes confirm do nothing.
 */
package com.dorvoza.pettranslator.treasure_chest.meme

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import coil3.compose.AsyncImage
import com.dorvoza.pettranslator.common.utils.noFeedbackClick
import com.dorvoza.pettranslator.treasure_chest.R

@Composable
fun DownloadDialog(showDownload: MutableState<Boolean>, index: Int, resource: Any?, onConfirm: (Any) -> Unit){
    // Dialog calls onDismissRequest on a back press or a tap outside the dialog, so these close it
    // the same way cancel does.
    Dialog(onDismissRequest = {
        showDownload.value = false
    }) {
        Surface(shape = RoundedCornerShape(8.dp),color = Color.White) {
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
            ) {
                // The 18dp padding is applied to the column, so it sits inside the white rounded
                // surface.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier.padding(18.dp)
                ) {
                    Text(
                        text = stringResource(R.string.download_tip),
                        style = TextStyle(
                            color = Color(0xFF333333),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    )
                    Spacer(modifier = Modifier.height(22.dp))
                    // The resource is passed untyped to Coil as the image model. Whatever model
                    // type Coil can load is drawn in a fixed 92dp square.
                    AsyncImage(  model = resource,
                        contentDescription = null,
                        modifier = Modifier.size(92.dp))
                    Spacer(modifier = Modifier.height(19.dp))
                    // Both buttons use weight 1f around a fixed 31dp spacer, so they split the
                    // remaining width equally. For a 300dp row, 300 - 44 horizontal padding - 31 =
                    // 225dp, so each button gets 112.5dp.
                    Row(verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start,
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 22.dp,vertical = 7.dp)) {
                        // Modifiers apply in order. The border and the pill background wrap the
                        // padded area, and the 10dp vertical padding sits inside them, which makes
                        // each pill taller than its text. The click modifier comes last, so it
                        // covers that padded area.
                        Text(
                            text = stringResource(android.R.string.cancel),
                            fontSize = 16.sp,
                            color = Color(0xFFEF7B7D),
                            textAlign = TextAlign.Center,
                            modifier = Modifier.weight(1f).border(
                                width = 1.dp,
                                shape = RoundedCornerShape(46.dp),
                                color = Color(0xFFEF7B7D),
                            ).background(
                                color = Color(0xFFFFF5F5),
                                shape =  RoundedCornerShape(46.dp)
                            ).padding(vertical = 10.dp)
                                .noFeedbackClick {
                                    showDownload.value = false
                                }
                        )
                        Spacer(modifier = Modifier.width(31.dp))
                        Text(
                            text = stringResource(R.string.confirm),
                            fontSize = 16.sp,
                            color = Color(0xFFFFFFFF),
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.weight(1f).background(
                                color = Color(0xFFEF7B7D),
                                shape =  RoundedCornerShape(46.dp)
                            ).padding(vertical = 10.dp)
                                .noFeedbackClick {
                                    // The let skips the callback when resource is null, so
                                    // onConfirm always receives a non-null value.
                                    resource?.let { onConfirm.invoke(it) }
                                }
                        )
                    }

                }

            }
        }
    }
}
