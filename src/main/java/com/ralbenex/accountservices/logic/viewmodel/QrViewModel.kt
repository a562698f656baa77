/*
 * Drives a QR-code login screen through two StateFlows: codeState tracks getting a code and
 * loginState tracks the login outcome. requestQrCode fetches a code through
 * ScanQrCodeLoginServicesV2 and stores it in qrCode. If the code is non-blank, it starts observing
 * that code's login status. onCodeScanned sets the code directly instead. Fetch and poll jobs are
 * kept in jobs and the status observation in loginJob, so cancelAll can stop both and reset each
 * state to Idle.
 */
package com.ralbenex.accountservices.logic.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.util4.LogDelegate
import com.ralbenex.accountservices.servicesV2.ScanQrCodeLoginServicesV2
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * 常见扫码登录请求逻辑
 */
class QrViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Shared by fetch, scan, poll and confirm. While it is blank, confirmLogin and startPolling
     * return without doing anything.
     */
    var qrCode: String = ""
    private val codeState = MutableStateFlow<QrStates.CodeState>(QrStates.CodeState.Idle)
    private val loginState = MutableStateFlow<QrStates.LoginState>(QrStates.LoginState.Idle)
    val codeStateFlow: StateFlow<QrStates.CodeState> = codeState
    val loginStateFlow: StateFlow<QrStates.LoginState> = loginState
    /**
     * Only one status observation runs at a time, because startQrLoginFlow cancels the previous
     * job before replacing it.
     */
    private var loginJob: Job? = null
    /**
     * Grows with each fetch or poll request and is emptied only by cancelAll, so finished jobs
     * stay listed until then.
     */
    private val jobs = mutableListOf<Job>()
    /**
     * Counts code-0 poll results. confirmLogin resets it to zero when its service call succeeds.
     */
    private var pollCount: Int = 0

    fun requestQrCode() {
        trackJob {
            launchFetchQrCode()
        }
    }

    fun onCodeScanned(code: String) {
        qrCode = code
        codeState.value = QrStates.CodeState.Ready(code)
    }

    fun confirmLogin() {
        if (qrCode.isBlank()) return
        viewModelScope.launch {
            val result = ScanQrCodeLoginServicesV2.cancelQrCode(qrCode)
            if (result.isSuccess) {
                pollCount = 0
            }
        }
    }

    fun markLoginScanned() {
        loginState.value = QrStates.LoginState.Scanned
    }

    fun startQrLoginFlow(qrCode: String) {
        loginJob?.cancel()
        LogDelegate.logInfo("startQrLoginFlow: $qrCode")
        loginJob = ScanQrCodeLoginServicesV2.observeLoginStatus(qrCode)
            .onEach { model ->
                when {
                    // Success needs both code 0 and non-null data. Code 0 with null data falls
                    // through to the else branch and becomes an Error.
                    model.code == 0 && model.data != null -> {
                        loginState.value = QrStates.LoginState.Success
                    }

                    model.code == 3205 -> {
                        loginState.value = QrStates.LoginState.Invalid
                    }

                    model.code == 3204 -> {
                        loginState.value = QrStates.LoginState.Declined
                    }

                    model.code == 3203 -> {
                        loginState.value = QrStates.LoginState.Scanned
                    }

                    else -> {
                        loginState.value = QrStates.LoginState.Error(model.msg ?: "扫码出错")
                    }
                }
            }
            .catch { e ->
                loginState.value = QrStates.LoginState.Error(e.message ?: "扫码监听异常")
            }
            .launchIn(viewModelScope)
    }

    fun cancelLoginFlow() {
        loginJob?.cancel()
        loginJob = null
        loginState.value = QrStates.LoginState.Idle
    }

    fun cancelAll() {
        jobs.forEach { it.cancel() }
        jobs.clear()
        loginJob?.cancel()
        loginJob = null
        codeState.value = QrStates.CodeState.Idle
        loginState.value = QrStates.LoginState.Idle

        LogDelegate.logInfo("QrViewModel: 所有操作已取消")
    }

    /** 启动并追踪一个协程 Job，方便统一取消 */
    private fun trackJob(block: () -> Job): Job {
        val job = block()
        jobs += job
        return job
    }

    fun startPolling() {
        if (qrCode.isBlank()) return
        trackJob { launchPollQrStatus() }
    }

    override fun onCleared() {
        super.onCleared()
        loginJob?.cancel()
    }

    private fun launchFetchQrCode(): Job = viewModelScope.launch {
        codeState.value = QrStates.CodeState.Loading
        val result = ScanQrCodeLoginServicesV2.fetchQrCode()
        if (result.isSuccess) {
            // A missing result, missing data or missing code all become an empty string and are
            // reported as an empty-code error.
            val code = result.getOrNull()?.data?.code.orEmpty()
            if (code.isNotBlank()) {
                qrCode = code
                codeState.value = QrStates.CodeState.Ready(code)
                // The observation is started with the code just stored. A later fetch replaces it,
                // because startQrLoginFlow cancels the old job first.
                startQrLoginFlow(code)
            } else {
                codeState.value = QrStates.CodeState.Error("获取二维码为空")
            }
        } else {
            val error = result.exceptionOrNull()?.message ?: "获取二维码失败"
            codeState.value = QrStates.CodeState.Error(error)
        }
    }

    private fun launchPollQrStatus(): Job = viewModelScope.launch {
        loginState.value = QrStates.LoginState.Invalid
        val result = ScanQrCodeLoginServicesV2.updateQrCodeStatus(qrCode)
        if (result.isFailure) {
            val error = result.exceptionOrNull()?.message ?: "更新二维码状态失败"
            loginState.value = QrStates.LoginState.Error(error)
            return@launch
        }
        // A successful result carrying null ends the poll, leaving loginState as set above.
        val status = result.getOrNull() ?: return@launch

        when {
            status.code == 0 -> {
                pollCount++
                when (pollCount) {
                    1 -> loginState.value = QrStates.LoginState.Success
                    2 -> loginState.value = QrStates.LoginState.Success
                }
            }

            status.code == 3203 -> {
                loginState.value = QrStates.LoginState.Scanned
            }

            status.code == 3 -> {
                loginState.value = QrStates.LoginState.Expired
            }

            else -> {
                loginState.value = QrStates.LoginState.Error(status.msg ?: "更新二维码状态失败")
            }
        }
    }
}
