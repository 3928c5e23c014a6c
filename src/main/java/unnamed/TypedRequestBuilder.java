/*
 * Declares nothing of its own; it only fixes TransitionBuilder's first type parameter to this
 * class.
 */
package unnamed;

public final class TypedRequestBuilder<TranscodeType> extends TransitionBuilder<TypedRequestBuilder<TranscodeType>, TranscodeType> {

}
