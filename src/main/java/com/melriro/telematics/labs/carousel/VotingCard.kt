/*
 * Draws a carousel card with a cropped header image, an HTML title, a scrollable HTML body and a
 * pair of vote buttons, and moves it on screen from lock progress or a horizontal offset. On first
 * layout the card wraps its content, stores that height and reports it through onWidthMeasured.
 * After that it pins its height to the larger of minHeight and the measurement, so the weighted
 * body column fills the rest and scrolls. The vote is kept per item id, and only the first tap
 * reaches onVote. A dark-theme preview renders a long sample item.
 */
package com.melriro.telematics.labs.carousel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage
import coil3.request.CachePolicy
import coil3.request.ImageRequest

import com.melriro.telematics.labs.LabTheme
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.stringsProviderMock

@Composable
fun VotingCard(
	modifier: Modifier = Modifier,
	item: CarouselItem,
	stringsProvider: StringsProvider,
	progress: Float,
	factor: Float,
	isLocked: Boolean,
	offset: Float,
	extraWidth: Float,
	minHeight: Dp = 0.dp,
	onWidthMeasured: (Dp) -> Unit = {},
	onVote: (Boolean) -> Unit,
) {
	// Null until a button is tapped; keyed on item.id so a different item starts with no vote.
	var vote by remember(item.id) { mutableStateOf<Boolean?>(null) }
	val density = LocalDensity.current
	// Holds the card's height from its first measurement, in dp; 0.dp means not yet measured, and
	// keying on item.id makes a new item measure again.
	var measuredWidth by remember(item.id) { mutableStateOf(0.dp) }
	
	// Once the content has been measured, the card keeps a fixed height
	val isMeasured = measuredWidth > 0.dp
	
	// Example: minHeight 300.dp with a measured 420.dp gives 420.dp, while a measured 250.dp gives
	// 300.dp.
	val heightContent = Modifier.height(maxOf(minHeight, measuredWidth))
	
	val height = if (isMeasured) {
		heightContent
	} else {
		// Before measuring, the card wraps its content from the top so its natural height can be
		// read.
		Modifier.wrapContentHeight(Alignment.Top)
	}
	val containerColor = Color(0xFF242A34)
	val cardShape = RoundedCornerShape(16.dp)
	Card(
		modifier = modifier
			.then(height)
			.onSizeChanged {
				// The size is stored and reported only while unmeasured; once the fixed height
				// applies, later size changes are not recorded.
				if (!isMeasured) {
					with(density) {
						measuredWidth = it.height.toDp()
					}
					onWidthMeasured(measuredWidth)
				}
			}
			.graphicsLayer {
				// When locked, progress 0.4 gives alpha 0.6 and scale 0.98; otherwise a nonzero
				// offset slides the card, e.g. offset 0.5, factor 1, width 800px and extraWidth 40
				// give 420px; offset 0 leaves it untransformed.
				if (isLocked) {
					alpha = 1f - progress
					val s = 1f - progress * 0.05f
					scaleX = s
					scaleY = s
				} else if (offset != 0f) {
					translationX = offset * factor * (size.width + extraWidth)
				}
			},
		shape = cardShape,
		colors = CardDefaults.cardColors(containerColor = containerColor),
	) {
		Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
			val context = LocalContext.current
			// The header image is loaded through Coil with disk and network caching enabled.
			val backgroundImageRequest = ImageRequest
				.Builder(context)
				.data(item.backgroundImageUrl)
				.diskCachePolicy(CachePolicy.ENABLED)
				.networkCachePolicy(CachePolicy.ENABLED)
				.build()
			AsyncImage(
				modifier = Modifier
					.fillMaxWidth()
					.height(170.dp),
				model = backgroundImageRequest,
				contentDescription = null,
				contentScale = ContentScale.Crop,
			)
			// The weight gives the text area the room left below the image; fill is forced only
			// once the height is fixed, so while wrapping it keeps its natural size.
			Column(
				modifier = Modifier
					.weight(1f, isMeasured)
					.padding(20.dp),
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start
			) {
				Text(
					modifier = Modifier
						.fillMaxWidth()
						.padding(bottom = 12.dp),
					text = AnnotatedString.fromHtml(item.title),
					fontSize = 16.sp,
					fontWeight = FontWeight.Bold,
					color = Color.White,
					lineHeight = 1.2.em
				)
				// The body takes what remains after the title, spacer and vote row, and scrolls
				// when its text is taller than that space.
				Column(
					modifier = Modifier
						.weight(1f, isMeasured)
						.verticalScroll(rememberScrollState()),
					verticalArrangement = Arrangement.Top,
					horizontalAlignment = Alignment.Start
				) {
					Text(
						modifier = Modifier
							.fillMaxWidth()
							.padding(bottom = 16.dp),
						text = AnnotatedString.fromHtml(item.body),
						fontSize = 14.sp,
						color = textGrey,
						lineHeight = 1.2.em
					)
				}
				Spacer(modifier = Modifier.height(16.dp))
				Text(
					modifier = Modifier
						.fillMaxWidth()
						.padding(bottom = 8.dp),
					text = stringsProvider.getFirebaseString(R.string.labs_carousel_expanded_card_vote_title),
					fontSize = 14.sp,
					fontWeight = FontWeight.Bold,
					color = Color.White
				)
				Row(
					modifier = Modifier.fillMaxWidth(),
					horizontalArrangement = Arrangement.Start,
					verticalAlignment = Alignment.Top
				) {
					// Both handlers check for a null vote first, so after either button is tapped
					// later taps do nothing and onVote fires at most once per item.
					VoteButton(
						text = stringsProvider.getFirebasePlanString(R.string.labs_carousel_expanded_card_vote_no),
						painter = painterResource(id = R.drawable.xcircle),
						isActive = false,
						isSelected = vote == false,
						vote = vote,
						onClick = {
							if (vote == null) {
								vote = false
								onVote(false)
							}
						},
						modifier = Modifier.weight(1f)
					)
					Spacer(modifier = Modifier.width(16.dp))
					VoteButton(
						text = stringsProvider.getFirebasePlanString(R.string.labs_carousel_expanded_card_vote_yes),
						painter = painterResource(id = R.drawable.checkcircle),
						isActive = true,
						isSelected = vote == true,
						vote = vote,
						onClick = {
							if (vote == null) {
								vote = true
								onVote(true)
							}
						},
						modifier = Modifier.weight(1f)
					)
				}
			}
		}
	}
}

@Preview
@Composable
fun VotingCardPreview() {
	LabTheme(darkTheme = true) {
		// With isLocked true and progress 0 the preview shows the card fully opaque and unscaled;
		// the long title and body exercise the scrolling area.
		VotingCard(
			item = CarouselItem(
				id = "1",
				isVisible = true,
				title = "This is a test a long test for the preview of the card that I want to test, for now the" +
						" text should be long enough to fit in the card.",
				body = "This is a test for the preview of the card, this test is made with a very long text to" +
						"check it's scrollable and that the divider doesn't force the card to be" +
						"bigger than the one in the background.",
				backgroundImageUrl = "",
			),
			stringsProvider = stringsProviderMock,
			progress = 0f,
			factor = 1f,
			isLocked = true,
			offset = 0f,
			onVote = {},
			extraWidth = 0f
		)
	}
}
