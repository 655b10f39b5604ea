/*
 * Renders the Bonus Labs main screen as a Material 3 scaffold: a centered top bar with a title and
 * an overflow menu, over a vertically scrolling column of optional sections. The caller supplies
 * all data, visibility flags and click callbacks. The screen itself keeps only the menu-open flag
 * and the scroll position. Every visible string comes from StringsProvider.getFirebaseString by
 * resource id, which is why the preview builds its own provider. The sections always compose in a
 * fixed order: info card, carousel, challenges card, questionnaires card, then a bottom spacer.
 */
package com.melriro.telematics.labs.mainscreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import com.melriro.telematics.labs.LabTheme
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.carousel.CarouselSection
import com.melriro.telematics.labs.customShadow

/**
 * The parameters decide on every recomposition whether each section is composed at all. The
 * callbacks run only in response to clicks; the two menu callbacks run after the menu has been
 * told to close.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BonusLabsScreen(
    stringsProvider: StringsProvider,
    infoSectionState: InfoSectionState,
    showQuestionnaires: Boolean,
    showChallenges: Boolean,
    carouselState: CarouselSectionState,
    onUnenrollClick: () -> Unit,
    onAboutLabsClick: () -> Unit,
    onNavigateToSurveys: () -> Unit,
    onChallengesClick: () -> Unit,
    onCarouselClick: (String) -> Unit
) {

    // Scaffold passes innerPadding sized to the top bar into the content lambda. Applying it to
    // the scrolling column keeps the first section from starting underneath the bar.
    Scaffold(

        containerColor = MaterialTheme.colorScheme.background,
        topBar = {
            CenterAlignedTopAppBar(
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background,
                    titleContentColor = MaterialTheme.colorScheme.onPrimaryContainer,
                ),

                title = {
                    Text(
                        text = stringsProvider.getFirebaseString(R.string.labs_main_title),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        color = Color.White
                    )
                },
                modifier = Modifier
                    .zIndex(1f)
                    .customShadow(
                        color = Color(0x3301050C),   // shadow color

                        offsetX = 0.dp,
                        offsetY = 10.dp,         // +10 drops the shadow down
                        blurRadius = 8.dp,
                        spread = 0.dp,
                    ),
                actions = {
                    var menuExpanded by remember { mutableStateOf(false) }
                    Box {
                        // menuExpanded is remembered inside the actions lambda, so it survives
                        // recomposition but starts false again whenever the actions leave
                        // composition. This button only ever sets it to true; dismissal and both
                        // menu items set it back to false.
                        IconButton(
                            onClick = { menuExpanded = true },
                            content = { Icon(imageVector = Icons.Default.MoreVert, contentDescription = null) }
                        )
                        // Placing the menu in the same Box as the button anchors the popup to the
                        // button, and the x offset shifts it from that anchor.
                        DropdownMenu(
                            expanded = menuExpanded,
                            onDismissRequest = { menuExpanded = false },
                            modifier = Modifier.widthIn(min = 140.dp),
                            // moves the whole popup 20dp to the left
                            offset = DpOffset(x = -20.dp, y = 0.dp),
                            containerColor = Color(0xFF313F53),
                            tonalElevation = 8.dp,
                            shadowElevation = 8.dp,
                        ) {
                            // The menu flag is cleared before onUnenrollClick runs. If the
                            // callback navigates or opens a dialog, the popup is then already
                            // collapsing instead of staying expanded behind it.
                            DropdownMenuItem(
                                onClick = {
                                    menuExpanded = false
                                    onUnenrollClick()

                                },
                                text = {
                                    Text(
                                        text = stringsProvider.getFirebaseString(R.string.labs_main_menu_unenroll),
                                        color = Color.White,
                                        fontSize = 14.sp
                                    )
                                }
                            )
                            // Same close-then-callback order as the unenroll item, for the about
                            // entry.
                            DropdownMenuItem(
                                onClick = {
                                    menuExpanded = false
                                    onAboutLabsClick()
                                },
                                text = {
                                    Text(
                                        text = stringsProvider.getFirebaseString(R.string.labs_main_menu_about),
                                        color = Color.White,
                                        fontSize = 14.sp
                                    )
                                }
                            )
                        }
                    }
                }
            )
        },
        content = {
            innerPadding ->
            val scrollState = rememberScrollState()
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // Info Section
                if (infoSectionState.isVisible) {
                    // Only the info card is wrapped in 16dp horizontal padding here. The carousel
                    // and lab cards below get no padding from this screen and rely on their own
                    // layout.
                    Column(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Gap between the top bar edge and the info card, present only when the
                        // info section is visible.
                        Spacer(modifier = Modifier.height(16.dp))
                        // Title and body are passed straight from infoSectionState; this screen
                        // does not look them up through stringsProvider.
                        InfoSectionCard(
                            titleText = infoSectionState.title,
                            bodyText = infoSectionState.body
                        )
                    }
                }

                // Carousel Section
                if (carouselState is CarouselSectionState.Success) {
                    // Only the Success state renders anything; every other CarouselSectionState,
                    // such as the Loading used in the preview, leaves the slot empty with no
                    // placeholder. The click lambda forwards the item id unchanged.
                    CarouselSection(stringsProvider, carouselState.items) { id -> onCarouselClick(id) }
                }

                // Lab Cards
                if (showChallenges) {
                    // No spacer precedes this card, so it sits directly under the carousel or info
                    // section. isActive is hard-coded to true for both lab cards in this screen.
                    BonusLabCard(
                        stringsProvider = stringsProvider,
                        title = stringsProvider.getFirebaseString(R.string.labs_main_challendges_title),
                        description = stringsProvider.getFirebaseString(R.string.labs_main_challendges_desc),
                        imageRes = R.drawable.challenge_bg,
                        labelRes = R.string.labs_main_button_challenges,
                        isActive = true,
                        onView = { onChallengesClick() }
                    )
                }
                // The 16dp spacer belongs to the questionnaires branch. With both cards shown it
                // separates them; with challenges hidden, the same gap appears above
                // questionnaires instead.
                if (showQuestionnaires) {
                    Spacer(modifier = Modifier.height(16.dp))
                    BonusLabCard(
                        stringsProvider = stringsProvider,
                        title = stringsProvider.getFirebaseString(R.string.labs_main_questionaries_title),
                        description = stringsProvider.getFirebaseString(R.string.labs_main_questionaries_desc),
                        imageRes = R.drawable.qustionaries_bg,
                        labelRes = R.string.labs_main_button_questionaries,
                        isActive = true,
                        onView = { onNavigateToSurveys() }
                    )
                }


                // Adds 100dp to the end of the scrollable content, so the last card can scroll
                // that far above the bottom edge.
                Spacer(modifier = Modifier.height(100.dp))
            }
        }
    )
}

// § --- --- PREVIEWS --- ---§

@Preview(showBackground = true, backgroundColor = 0xFF161719)
@Composable
fun PreviewMenu() {
    // Preview-only provider: three ids map to fixed strings, and every other id, including the
    // card titles and descriptions, gets one long string. The "<b>" tags stay literal text because
    // AnnotatedString(String) does not parse markup.
    val stringsProvider = object : StringsProvider {
        override fun getFirebaseString(resId: Int): AnnotatedString {
            return when (resId) {
                R.string.labs_main_title -> AnnotatedString("Example Bonus Lab")
                // A deliberately long label, so the preview shows how the questionnaires button
                // text lays out when it does not fit.
                R.string.labs_main_button_questionaries -> AnnotatedString("VIEW LONG LONG TEXT LONG VERY")
                R.string.labs_main_button_challenges -> AnnotatedString("OPT IN")
                else                                 ->
                    AnnotatedString("Very <b>long</b> text very long text Very long text very long text Very long text very long text Very long text very long text")

            }
        }
        // Stubbed with an empty list and a constant. Within this file the screen itself calls only
        // getFirebaseString.
        override fun getFirebaseStringsList(resId: Int): List<AnnotatedString> = emptyList()
        override fun getFirebasePlanString(resId: Int): String =
            "test"
    }

    // The preview renders in the dark theme on the dark background set in the Preview annotation,
    // matching the hard-coded white title and menu text.
    LabTheme(darkTheme = true) {
        // Loading is not Success, so the preview shows no carousel section; it renders only the
        // info card and both lab cards.
        val dummyState = CarouselSectionState.Loading
        // Positional arguments set isVisible to true, followed by the title and body, so the info
        // section is composed.
        val dummyInfo = InfoSectionState(true, "Mock title", "Mock body")
        // Both boolean flags are true and every callback is a no-op, so all cards render and
        // clicks in the preview do nothing beyond toggling the menu.
        BonusLabsScreen(
            stringsProvider = stringsProvider,
            infoSectionState = dummyInfo,
            showQuestionnaires = true,
            showChallenges = true,
            carouselState = dummyState,
            onUnenrollClick = {},
            onAboutLabsClick = {},
            onNavigateToSurveys = {},
            onChallengesClick = {},
            onCarouselClick = {}
        )
    }
}
