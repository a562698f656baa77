package api

/**
 * The v1 account server's Retrofit service (ServerAPI builds it) and its account, user and
 * third-party parts.
 */
interface ApiService {
    interface AccountService

    interface UserService

    interface ThirdService
}
