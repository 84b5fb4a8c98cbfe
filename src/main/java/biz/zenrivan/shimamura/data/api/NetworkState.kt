package biz.zenrivan.shimamura.data.api

/**
 * State of the initial-data request; ERROR and NO_CONNECTION show the tabs' error text.
 */
enum class NetworkState {
    LOADING,
    LOADED,
    ERROR,
    NO_CONNECTION
}
