package app.donation

/** The headphones' connection, as the connection state dialog names it. */
enum class ConnectionState { CONNECTED, CONNECTING, DISCONNECTED }
