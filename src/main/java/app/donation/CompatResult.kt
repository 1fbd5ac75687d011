package app.donation

/** What the connection state dialog is given to show. */
class CompatResult(@JvmField val state: ConnectionState)
