/*
 * Renders a height-capped, scrollable list of route options. Each row shows a name, a duration, an
 * estimated arrival clock time, the distance, the toll fee and a start button. RoutePlanPreview
 * creates two states, remembered per list: the chosen displayIndex and an animation flag. It
 * passes the same MutableState objects to every RoutePreviewComposable, so a click in one row
 * changes what all rows draw on the next recomposition. Choices are reported through the
 * RoutePreviewCallback methods onRouteIndexChanged, onRouteSelected and onRouteUnselected.
 * ComposeLottieAnimation plays a Lottie asset on the selected row's start button, and
 * DrawableWrapper places a label next to optional images.
 */
@file:JvmName("RoutePlanPreviewKt")

package app.mapview

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import app.R
import app.navigation.RoutePreviewData
import binding.RouteFormatter
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieAnimatable
import com.airbnb.lottie.compose.rememberLottieComposition
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Both states are keyed on the list instance. Passing a new list resets the selection to its
 * flagged row and turns the animation flag back on, while recompositions with the same list keep
 * the user's choice.
 */
@Composable
fun RoutePlanPreview(
    routePreviewDataList: List<RoutePreviewData>,
    onStartClickListener: RoutePreviewCallback
) {
    // Shared by every row. It holds the displayIndex of the chosen row, starting from the row
    // flagged as selected, or 0 when no row is flagged.
    val selectedIndex = remember(routePreviewDataList) {
        // If several rows are flagged, firstOrNull takes the earliest in list order. Selection
        // compares displayIndex values rather than list positions, so a row is highlighted
        // whenever its displayIndex equals the stored value.
        mutableStateOf(routePreviewDataList.firstOrNull { it.isSelected }?.displayIndex ?: 0)
    }
    // This is one flag for the whole list: once any row sets it to false, no row shows the Lottie
    // animation until the list instance changes.
    val isAnimation = remember(routePreviewDataList) { mutableStateOf(true) }

    // heightIn caps the list at the dimension resource, and longer lists scroll inside that
    // height.
    LazyColumn(
        modifier = Modifier
            .heightIn(max = dimensionResource(id = R.dimen.route_preview_list_max_height))
    ) {
        // A divider is emitted before every row, including the first, so a line sits above the
        // first row and none follows the last.
        items(routePreviewDataList) { routePreviewData ->
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = colorResource(id = R.color.route_preview_divider)
            )
            RoutePreviewComposable(routePreviewData, selectedIndex, isAnimation, onStartClickListener)
        }
    }
}

/**
 * Lays out one route row in a ConstraintLayout with a clickable title column on the left. Toward
 * the end it stacks the duration, the arrival time and a distance | toll fee line, all ending at
 * the start button. The row only reads and writes the shared states it receives, and it reports
 * user choices through onStartClickListener.
 */
@Composable
fun RoutePreviewComposable(
    routePreviewData: RoutePreviewData,
    selectedIndex: MutableState<Int>,
    isAnimation: MutableState<Boolean>,
    onStartClickListener: RoutePreviewCallback
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.route_preview_item_height))
            .background(colorResource(id = R.color.route_preview_background))
            .clickable {
                // Tapping the row background only moves the highlight; unlike the title column, it
                // makes no callback.
                selectedIndex.value = routePreviewData.displayIndex
            }
    ) {
        // These names are tied to composables only through the constrainAs calls below, so each
        // new composable needs its own ref here.
        val (titleColumn, timeRow, arrivalText, separator, tollFeeText, distanceText, startButton) = createRefs()

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .constrainAs(titleColumn) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                }
                .clickable {
                    // Any tap on a title stops the start button animation in every row, because
                    // the flag is shared.
                    isAnimation.value = false
                    // Tapping the title of the row that is already chosen reports it as
                    // unselected. Tapping another row's title moves the selection and reports the
                    // new displayIndex: with 0 selected, tapping row 2 sets selectedIndex to 2 and
                    // calls onRouteIndexChanged(2).
                    if (selectedIndex.value == routePreviewData.displayIndex) {
                        onStartClickListener.onRouteUnselected(routePreviewData)
                    } else {
                        selectedIndex.value = routePreviewData.displayIndex
                        onStartClickListener.onRouteIndexChanged(routePreviewData.displayIndex)
                    }
                },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = routePreviewData.displayName,
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(PaddingValues(start = 16.dp)),
                color = colorResource(id = R.color.route_preview_title),
                fontSize = 17.sp,
                fontFamily = FontFamily(Font(R.font.route_title))
            )
            Text(
                text = stringResource(id = R.string.route_preview_detail) + " >",
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .padding(PaddingValues(start = 16.dp))
                    .clickable {
                        // The detail link has its own clickable, and the innermost clickable takes
                        // the tap, so this reports onRouteSelected without running the column's
                        // toggle.
                        onStartClickListener.onRouteSelected(routePreviewData)
                    },
                color = colorResource(id = R.color.route_preview_text),
                fontSize = 15.sp,
                fontFamily = FontFamily(Font(R.font.route_body)),
                maxLines = 1
            )
            // Only rows flagged isHighway get the badge, built with DrawableWrapper using just the
            // image placed before the label text.
            if (routePreviewData.isHighway) {
                DrawableWrapper(
                    modifier = Modifier
                        .wrapContentWidth()
                        .wrapContentHeight(),
                    secondaryColor = R.drawable.route_preview_badge,
                    content = {
                        Text(
                            text = stringResource(id = R.string.previewLabel),
                            modifier = Modifier
                                .wrapContentWidth()
                                .padding(PaddingValues(start = 5.dp)),
                            color = colorResource(id = R.color.previewLabelColor),
                            fontSize = 15.sp,
                            fontFamily = FontFamily(Font(R.font.preview_label_font))
                        )
                    }
                )
            }
        }

        // Current time plus the remaining travel time
        val calendar = Calendar.getInstance()
        // totalTime is treated as seconds: 5400 adds 5,400,000 ms, so at 14:00 the text shows
        // 15:30. The value is recomputed from the current clock on every recomposition of the row.
        calendar.timeInMillis = System.currentTimeMillis() + routePreviewData.totalTime * 1000
        // The pattern yields the AM/PM marker in the Korean locale, the hour without a leading
        // zero and two-digit minutes, followed by a fixed literal.
        val arrivalTime = SimpleDateFormat("a h:mm \ub3c4\ucc29", Locale.KOREAN).format(calendar.time)
        Text(
            text = arrivalTime,
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight()
                .padding(top = 4.dp, end = 15.dp, bottom = 2.dp)
                .constrainAs(arrivalText) {
                    // The arrival line sits between the duration row above and the toll fee line
                    // below, and its end meets the start button's start edge.
                    bottom.linkTo(tollFeeText.top)
                    end.linkTo(startButton.start)
                    top.linkTo(timeRow.bottom)
                },
            color = colorResource(id = R.color.route_preview_text),
            fontSize = 15.sp,
            fontFamily = FontFamily(Font(R.font.route_body)),
            maxLines = 1
        )
        // NumberFormat.getInstance() applies the default locale's digit grouping, so 12500 becomes
        // "12,500" in an English locale before it is inserted into the string resource.
        Text(
            text = stringResource(
                id = R.string.route_preview_toll_fee,
                NumberFormat.getInstance().format(routePreviewData.tollFee.toLong())
            ),
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight()
                .padding(end = 15.dp, bottom = 12.dp)
                .constrainAs(tollFeeText) {
                    bottom.linkTo(parent.bottom)
                    end.linkTo(startButton.start)
                    top.linkTo(arrivalText.bottom)
                },
            color = colorResource(id = R.color.route_preview_text),
            fontSize = 15.sp,
            fontFamily = FontFamily(Font(R.font.route_body)),
            maxLines = 1
        )
        // The bottom line is built right to left: the toll fee ends at the button, the separator
        // ends at the toll fee's start, and the distance ends at the separator's start.
        Text(
            text = "|",
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight()
                .padding(end = 4.dp, bottom = 12.dp)
                .constrainAs(separator) {
                    bottom.linkTo(parent.bottom)
                    end.linkTo(tollFeeText.start)
                    top.linkTo(arrivalText.bottom)
                },
            color = colorResource(id = R.color.route_preview_separator),
            fontSize = 13.sp,
            fontFamily = FontFamily(Font(R.font.route_body))
        )
        Text(
            text = RouteFormatter.formatDistance(routePreviewData.totalDistance),
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight()
                .padding(end = 4.dp, bottom = 12.dp)
                .constrainAs(distanceText) {
                    bottom.linkTo(parent.bottom)
                    end.linkTo(separator.start)
                    top.linkTo(arrivalText.bottom)
                },
            color = colorResource(id = R.color.route_preview_text),
            fontSize = 15.sp,
            fontFamily = FontFamily(Font(R.font.route_body)),
            maxLines = 1
        )

        // The duration row is the top item of the end stack, linked above the arrival text.
        Row(
            modifier = Modifier
                .wrapContentHeight()
                .wrapContentWidth()
                .padding(top = 9.dp, end = 15.dp)
                .constrainAs(timeRow) {
                    bottom.linkTo(arrivalText.top)
                    end.linkTo(startButton.start)
                    top.linkTo(parent.top)
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Hours come from integer division: 3725 s gives 1, and any value under 3600 gives 0,
            // which hides the hour part.
            if (routePreviewData.totalTime / 3600 > 0) {
                Text(
                    text = (routePreviewData.totalTime / 3600).toString(),
                    modifier = Modifier
                        .wrapContentWidth()
                        .wrapContentHeight(),
                    color = colorResource(id = R.color.route_preview_time),
                    fontSize = 23.sp,
                    fontFamily = FontFamily(Font(R.font.route_time_number))
                )
                Text(
                    text = stringResource(id = R.string.route_preview_hour),
                    modifier = Modifier
                        .wrapContentWidth()
                        .wrapContentHeight()
                        .padding(start = 1.dp, top = 2.dp),
                    color = colorResource(id = R.color.route_preview_time),
                    fontSize = 20.sp,
                    fontFamily = FontFamily(Font(R.font.route_title))
                )
            }
            // Minutes are what remains within the hour: 3725 % 3600 = 125, and 125 / 60 = 2, so
            // 3725 s reads 1 hour 2 minutes.
            var minutes = routePreviewData.totalTime % 3600 / 60
            // Trips shorter than a minute still show one minute
            if (routePreviewData.totalTime < 3600 && minutes == 0) {
                minutes = 1
            }
            // An exact number of hours, such as 3600 or 7200, leaves minutes at 0, so only the
            // hour part is shown. Under an hour the forced value keeps the row from being empty:
            // 45 s or 0 s shows 1 minute.
            if (minutes > 0) {
                Text(
                    text = minutes.toString(),
                    modifier = Modifier
                        .wrapContentWidth()
                        .wrapContentHeight(),
                    color = colorResource(id = R.color.route_preview_time),
                    fontSize = 23.sp,
                    fontFamily = FontFamily(Font(R.font.route_time_number))
                )
                Text(
                    text = stringResource(id = R.string.route_preview_minute),
                    modifier = Modifier
                        .wrapContentWidth()
                        .wrapContentHeight()
                        .padding(start = 1.dp, top = 2.dp),
                    color = colorResource(id = R.color.route_preview_time),
                    fontSize = 20.sp,
                    fontFamily = FontFamily(Font(R.font.route_title))
                )
            }
        }

        val interactionSource = remember { MutableInteractionSource() }
        // isPressed follows only the presses reported to this interactionSource.
        val isPressed = interactionSource.collectIsPressedAsState()
        // Selection takes precedence over press state: the chosen row always shows the selected
        // drawable; otherwise the row shows the pressed or the normal drawable.
        val startButtonPainter = painterResource(
            id = if (selectedIndex.value == routePreviewData.displayIndex) {
                R.drawable.btn_go_selected
            } else if (isPressed.value) {
                R.drawable.btn_go_pressed
            } else {
                R.drawable.btn_go_normal
            }
        )
        // The button box is 58 dp high and 88 dp wide, including 14 dp of end padding, and is
        // centered vertically at the row's end. Tapping it reports onRouteUnselected.
        Box(
            modifier = Modifier
                .height(58.dp)
                .width(88.dp)
                .padding(end = 14.dp)
                .constrainAs(startButton) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                }
                .clickable {
                    onStartClickListener.onRouteUnselected(routePreviewData)
                }
        ) {
            // The animation depends on the row's own isSelected flag from the data, not on
            // selectedIndex. It therefore plays on the initially flagged row until the shared flag
            // turns off, after which the static image is shown.
            if (routePreviewData.isSelected && isAnimation.value) {
                ComposeLottieAnimation(
                    Modifier
                        .height(38.dp)
                        .align(Alignment.Center),
                    isAnimation
                ) {
                    // When the animation runs to its end, the same unselected callback fires as
                    // for a tap on the button.
                    onStartClickListener.onRouteUnselected(routePreviewData)
                }
            } else {
                Image(
                    painter = startButtonPainter,
                    contentDescription = null,
                    modifier = Modifier
                        .height(38.dp)
                        .width(58.dp)
                        .align(Alignment.Center)
                )
            }
        }
    }
}

/**
 * Loads the Lottie asset by file name and animates frames 0 to 1200 once from progress 0. On
 * reaching full progress it clears isAnimation, which makes the caller swap in the static image,
 * and then calls onAnimationFinished.
 */
@SuppressLint("CoroutineCreationDuringComposition")
@Composable
fun ComposeLottieAnimation(
    modifier: Modifier,
    isAnimation: MutableState<Boolean>,
    onAnimationFinished: () -> Unit,
) {
    val lottieComposition = rememberLottieComposition(
        LottieCompositionSpec.Asset("btn_go_sel_timer.json")
    )
    val progressHolder = rememberLottieAnimatable()
    // The effect is keyed on the loaded composition, so it restarts when the asset finishes
    // loading and cancels any earlier run. A cancelled run stops inside animate and never reaches
    // the completion check.
    LaunchedEffect(lottieComposition.value) {
        progressHolder.animate(
            lottieComposition.value,
            clipSpec = LottieClipSpec.Frame(0, 1200),
            initialProgress = 0f
        )
        // The flag and the callback change only when progress ended at exactly 1f; a run that
        // stopped short leaves both untouched.
        if (progressHolder.progress == 1f) {
            isAnimation.value = false
            onAnimationFinished()
        }
    }
    LottieAnimation(
        composition = lottieComposition.value,
        modifier = modifier
    )
}

/**
 * Places [content] in the middle and optional drawables above (primary), before (secondary),
 * below (tertiary) and after (quaternary) it.
 */
@Composable
fun DrawableWrapper(
    modifier: Modifier = Modifier,
    primaryColor: Int? = null,
    secondaryColor: Int? = null,
    tertiaryColor: Int? = null,
    quaternaryColor: Int? = null,
    content: @Composable () -> Unit
) {
    ConstraintLayout(
        modifier
    ) {
        // All five refs are created on every composition; a ref whose image id is null gets no
        // constraints and no composable.
        val (secondary, primary, tertiary, quaternary, contentBox) = createRefs()

        Box(
            modifier = Modifier
                .constrainAs(contentBox) {
                    // Each content edge attaches to the matching image only when that id is
                    // non-null, and otherwise to the parent edge. With only secondaryColor set, as
                    // in the row above, the content starts at the badge's end and its other three
                    // edges meet the parent.
                    top.linkTo(primaryColor?.let { primary.bottom } ?: parent.top)
                    bottom.linkTo(tertiaryColor?.let { tertiary.top } ?: parent.bottom)
                    start.linkTo(secondaryColor?.let { secondary.end } ?: parent.start)
                    end.linkTo(quaternaryColor?.let { quaternary.start } ?: parent.end)
                }
        ) {
            content()
        }
        primaryColor?.let { drawableId ->
            Image(
                painter = painterResource(id = drawableId),
                contentDescription = null,
                modifier = Modifier.constrainAs(primary) {
                    // The top image links both its start and end to the content box, so it is
                    // centered horizontally over the content rather than over the parent.
                    top.linkTo(parent.top)
                    start.linkTo(contentBox.start)
                    end.linkTo(contentBox.end)
                }
            )
        }
        secondaryColor?.let { drawableId ->
            Image(
                painter = painterResource(id = drawableId),
                contentDescription = null,
                modifier = Modifier.constrainAs(secondary) {
                    // Side images link their top and bottom to the content box, so they are
                    // centered vertically on the content rather than on the parent.
                    top.linkTo(contentBox.top)
                    bottom.linkTo(contentBox.bottom)
                    start.linkTo(parent.start)
                }
            )
        }
        tertiaryColor?.let { drawableId ->
            Image(
                painter = painterResource(id = drawableId),
                contentDescription = null,
                modifier = Modifier.constrainAs(tertiary) {
                    // The bottom image mirrors the top one: it is pinned to the parent's bottom
                    // and centered horizontally on the content.
                    bottom.linkTo(parent.bottom)
                    start.linkTo(contentBox.start)
                    end.linkTo(contentBox.end)
                }
            )
        }
        quaternaryColor?.let { drawableId ->
            Image(
                painter = painterResource(id = drawableId),
                contentDescription = null,
                modifier = Modifier.constrainAs(quaternary) {
                    top.linkTo(contentBox.top)
                    bottom.linkTo(contentBox.bottom)
                    end.linkTo(parent.end)
                }
            )
        }
    }
}
