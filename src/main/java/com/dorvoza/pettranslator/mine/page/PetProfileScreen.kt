/*
 * Shows the saved pet profiles as a scrolling list under a top bar whose back icon pops the back
 * stack, or an empty-state picture and tip when there are none. Profiles come from a DAO flow
 * collected into state, so the list redraws whenever the flow emits. Tapping a row pushes the
 * detail key for that pet. The swipe action deletes the profile and then its bath records on the
 * IO dispatcher, and a floating add icon pushes the add-profile key. PetProfileTopBar and the
 * private item and empty-state composables only lay out what the screen passes them.
 */
package com.dorvoza.pettranslator.mine.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.backstack.BackStackController
import app.data.PetProfile
import app.theme2.AppColors
import coil3.compose.AsyncImage
import com.dorvoza.pettranslator.common.utils.noFeedbackClick
import com.dorvoza.pettranslator.database.AppDatabase
import com.dorvoza.pettranslator.mine.R
import com.dorvoza.pettranslator.navigation.AddPetProfileNavKey
import com.dorvoza.pettranslator.navigation.PetProfileDetailNavKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The list of pet profiles: a row opens its detail, a swipe reveals delete, the add button opens
 * the add screen.
 */
@Composable
fun PetProfileScreen(navigator: BackStackController) {
    // Looked up once and kept across recompositions.
    val dao = remember { AppDatabase.getInstance().petProfileDao() }
    // The flow is remembered, so collection is not restarted on each redraw. The initial empty
    // list means the empty state is drawn until the flow's first value arrives.
    val profiles by remember { dao.getAllProfiles() }.collectAsState(initial = emptyList())
    // Tied to this screen's composition: a pending delete is cancelled if the screen leaves before
    // it runs.
    val scope = rememberCoroutineScope()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .statusBarsPadding()
            .navigationBarsPadding(),
        horizontalAlignment = Alignment.Start
    ) {
        PetProfileTopBar(stringResource(R.string.pet_profile_information)) {
            navigator.pop()
        }

        // weight(1f) gives the box all the height left under the top bar. The add icon is placed
        // in the same box after the list, so it draws above it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .background(Color(0xFFFAFAFA)),
            contentAlignment = Alignment.TopStart
        ) {
            if (profiles.isNotEmpty()) {
                LazyColumn(
                    modifier = Modifier.fillMaxWidth(),
                    contentPadding = PaddingValues(vertical = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Rows are keyed by id, so per-item state stays with its pet when the list
                    // changes. A profile without an id uses Long.MIN_VALUE here, and its detail
                    // key gets -1.
                    items(items = profiles, key = { it.id ?: Long.MIN_VALUE }) { pet ->
                        PetProfileItem(
                            pet,
                            onClick = { navigator.push(PetProfileDetailNavKey(pet.id ?: -1)) },
                            onDelete = {
                                // The pet's bath records go with it.
                                scope.launch {
                                    // Both deletes run off the main thread. The bath records are
                                    // removed only after the profile, and only when the pet has an
                                    // id.
                                    withContext(Dispatchers.IO) {
                                        dao.deleteProfile(pet)
                                        pet.id?.let {
                                            AppDatabase.getInstance().petBathRecordDao().deleteByProfileId(it)
                                        }
                                    }
                                }
                            }
                        )
                    }
                }
            } else {
                // A vertical bias of -0.5 places the empty state a quarter of the free height from
                // the top: 0 would centre it and -1 would pin it to the top.
                PetProfileEmpty(Modifier.align(BiasAlignment(0f, -0.5f)))
            }

            // Padding comes before size, so the 56dp icon sits 20dp in from the end and 32dp up
            // from the bottom of the box.
            AsyncImage(
                model = R.mipmap.ic_pet_profile_add,
                contentDescription = stringResource(R.string.add_pet_profile),
                modifier = Modifier
                    .padding(end = 20.dp, bottom = 32.dp)
                    .size(56.dp)
                    .align(Alignment.BottomEnd)
                    .noFeedbackClick { navigator.push(AddPetProfileNavKey.INSTANCE) }
            )
        }
    }
}

/**
 * Back icon at the start, title centred on the full width, optional trailing content at the end.
 */
@Composable
fun PetProfileTopBar(
    title: String,
    trailing: @Composable () -> Unit = {},
    onBack: () -> Unit,
) {
    // The paddings add up to 12dp above and below, 12dp at the start and 16dp at the end.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp)
            .padding(start = 12.dp, end = 16.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        AsyncImage(
            model = R.drawable.ic_back_black,
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.CenterStart)
                .noFeedbackClick { onBack() },
        )
        // Aligned to the centre of the whole box rather than the space between the icon and the
        // trailing content, so the title stays centred whatever the sides hold.
        Text(
            text = title,
            modifier = Modifier.align(Alignment.Center),
            color = AppColors.titleColor(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
        )
        // Wrapping trailing in its own Box lets it be pinned to the end with align, which is
        // available only to direct children of a Box.
        Box(modifier = Modifier.align(Alignment.CenterEnd)) {
            trailing()
        }
    }
}

@Composable
private fun PetProfileEmpty(modifier: Modifier) {
    // Positioned by the caller's modifier, which carries the bias alignment from PetProfileScreen.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        AsyncImage(
            model = R.mipmap.ic_pet_profile_empty,
            contentDescription = null,
            modifier = Modifier.size(120.dp, 96.dp)
        )
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = stringResource(R.string.pet_profile_empty_tip),
            color = AppColors.textSecondary(),
            fontSize = 12.sp
        )
    }
}

@Composable
private fun PetProfileItem(pet: PetProfile, onClick: () -> Unit, onDelete: () -> Unit) {
    // actionWidth matches the 60dp width of the delete box given as action.
    SwipeToReveal(
        modifier = Modifier.padding(horizontal = 16.dp),
        content = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(8.dp))
                    .padding(16.dp)
                    .noFeedbackClick(onClick),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(
                        text = pet.name,
                        color = AppColors.textPrimary(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )
                    // Any sex other than 1 shows as female, so 0 and 2 both read as female. The
                    // line reads as the variety, a middle dot, then the label, for example "Poodle
                    // · Male".
                    Text(
                        text = pet.variety + " · " +
                            stringResource(if (pet.sex == 1) R.string.male else R.string.female),
                        color = AppColors.textSecondary(),
                        fontSize = 12.sp
                    )
                }
                AsyncImage(
                    model = R.drawable.ic_right_arrow,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp)
                )
            }
        },
        action = {
            Box(
                modifier = Modifier
                    .width(60.dp)
                    .fillMaxHeight()
                    .background(AppColors.deleteBackground(), RoundedCornerShape(8.dp))
                    .noFeedbackClick(onDelete),
                contentAlignment = Alignment.Center
            ) {
                // The content description names the delete action for accessibility, since the
                // icon has no visible text.
                AsyncImage(
                    model = R.drawable.ic_delete_pet_profile,
                    contentDescription = stringResource(R.string.delete),
                    modifier = Modifier.size(24.dp)
                )
            }
        },
        actionWidth = 60.dp
    )
}
