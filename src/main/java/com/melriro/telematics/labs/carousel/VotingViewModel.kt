/*
 * Collects carousel items from the repository and publishes them as screen state, keeping the
 * visible page on the same item when the list changes. loadData starts the collection, and each
 * non-empty list passes through resolveIndex. That method reads and updates the shared
 * currentIndex, currentItemId and firstLoad. onPageChanged records the user's current page so the
 * next list can find it, and onVote sends votes to the repository.
 */
package com.melriro.telematics.labs.carousel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melriro.telematics.logs.Log
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class VotingViewModel(
    private val repository: CarouselRepository
) : ViewModel() {

    private val mutableUiState = MutableStateFlow<VotingUiState>(VotingUiState.Loading)
    val uiState = mutableUiState.asStateFlow()

    private var currentIndex = 0
    private var currentItemId: String? = null
    private var firstLoad = true

    /**
     * Determina l'indice di partenza per la pagina, applicando la logica "shift".
     */
    private fun resolveIndex(newItems: List<CarouselItem>, startId: String?): Int {
        // The first non-empty list uses startId and falls back to page 0 if startId is null or not
        // found; clearing firstLoad sends later lists down the shift path.
        if (firstLoad) {
            firstLoad = false
            // Caricamento iniziale
            if (startId != null) {
                val index = newItems.indexOfFirst { it.id == startId }
                return if (index >= 0) index else 0
            }
            return 0
        }

        // Cerca l'ID corrente nella nuova lista (gestione "shift")
        val shiftedIndex = newItems.indexOfFirst { it.id == currentItemId }
        // For example, if item "b" was at index 1 and a new item is inserted in front, "b" is
        // found at 2. If it is gone, the old index is clamped, so 5 with 3 items gives 2; the
        // caller only passes non-empty lists, so indices.last is valid.
        return if (shiftedIndex != -1) {
            shiftedIndex
        } else {
            // Fallback: usa l'indice precedente o una sua posizione valida
            currentIndex.coerceIn(0, newItems.indices.last)
        }
    }

    fun loadData(startId: String?) {
        if (firstLoad && currentItemId == null) {
            currentItemId = startId
        }

        viewModelScope.launch {
            repository.carouselItems.collect { newItems ->
                if (newItems.isNotEmpty()) {
                    val newIndex = resolveIndex(newItems, startId)
                    currentIndex = newIndex
                    // Aggiorna l'ID corrente per il prossimo confronto
                    currentItemId = newItems.getOrNull(newIndex)?.id

                    mutableUiState.value = VotingUiState.Success(
                        items = newItems,
                        initialIndex = newIndex
                    )
                } else {
                    // An empty list leaves currentIndex and currentItemId untouched, so a later
                    // non-empty list can return to the same item.
                    mutableUiState.value = VotingUiState.Empty
                }
            }
        }
    }

    /**
     * Without this, the shift lookup would use the item from the last emission, not the page the
     * user is viewing.
     */
    fun onPageChanged(index: Int, item: CarouselItem) {
        currentIndex = index
        currentItemId = item.id
    }

    fun onVote(id: String, vote: Boolean) {
        Log.d(TAG, "onVote $id = $vote")
        viewModelScope.launch {
            repository.postVoteResult(id, vote)
        }
    }

    companion object {
        private const val TAG = "VotingViewModel"
    }
}
