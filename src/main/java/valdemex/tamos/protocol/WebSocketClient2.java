/*
 * Declares an empty class in the protocol package.
 */
package valdemex.tamos.protocol;

public class WebSocketClient2 {
}
