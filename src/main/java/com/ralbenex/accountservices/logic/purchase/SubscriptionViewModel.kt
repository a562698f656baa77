package com.ralbenex.accountservices.logic.purchase

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The subscription management page's state: the user's running subscriptions (loaded once when the
 * page opens), the one whose cancellation waits for confirmation, and the one being cancelled.
 * Store-managed (hw_sdk) subscriptions are handed to the store instead.
 */
class SubscriptionViewModel : ViewModel() {

    enum class Status { LOADING, EMPTY, DATA }

    data class UiState(
        val status: Status = Status.LOADING,
        val items: List<SubscriptionManager.SubscriptionItem> = emptyList(),
        /** The position of the subscription being cancelled, -1 when none. */
        val selectedIndex: Int = -1,
        /** The subscription whose cancellation waits for the user's confirmation. */
        val pendingItem: SubscriptionManager.SubscriptionItem? = null,
        val pendingIndex: Int = -1,
    )

    sealed class SubscriptionEvent {
        object ShowSuccess : SubscriptionEvent()
        object ShowError : SubscriptionEvent()

        /** Opens the store's own page for this product. */
        class Purchase(private val productId: String) : SubscriptionEvent() {
            fun payload(): String = productId
        }
    }

    private val state = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = state.asStateFlow()

    private val eventFlow = MutableSharedFlow<SubscriptionEvent>(extraBufferCapacity = 8)
    val events: SharedFlow<SubscriptionEvent> = eventFlow.asSharedFlow()

    init {
        load()
    }

    private fun load() {
        viewModelScope.launch {
            val items = loadSubscriptionList()
            state.update {
                it.copy(status = if (items.isEmpty()) Status.EMPTY else Status.DATA, items = items)
            }
        }
    }

    fun openStoreSubscription(item: SubscriptionManager.SubscriptionItem) {
        eventFlow.tryEmit(SubscriptionEvent.Purchase(item.productId))
    }

    fun requestCancel(item: SubscriptionManager.SubscriptionItem, index: Int) {
        state.update { it.copy(pendingItem = item, pendingIndex = index) }
    }

    fun hideDialog() {
        state.update { it.copy(pendingItem = null, pendingIndex = -1) }
    }

    /** Confirms the pending cancellation: cancels it, reports the outcome and reloads the list. */
    fun cancelDialog() {
        val current = state.value
        val item = current.pendingItem ?: return
        state.update { it.copy(pendingItem = null, pendingIndex = -1, selectedIndex = current.pendingIndex) }
        viewModelScope.launch {
            val result = loadSubscription(item)
            eventFlow.emit(if (result.isSuccess) SubscriptionEvent.ShowSuccess else SubscriptionEvent.ShowError)
            val items = loadSubscriptionList()
            state.update {
                it.copy(
                    status = if (items.isEmpty()) Status.EMPTY else Status.DATA,
                    items = items,
                    selectedIndex = -1,
                )
            }
        }
    }
}
