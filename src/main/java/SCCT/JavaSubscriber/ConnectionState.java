/*
 * The three connection phases that observers are told about through ConnectionStatePackage events.
 */
package SCCT.JavaSubscriber;

enum ConnectionState
{
    CONNECTED,
    CONNECTION_IN_PROGRESS,
    DISCONNECTED
}
