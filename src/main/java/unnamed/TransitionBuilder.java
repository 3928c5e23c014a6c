/*
 * A self-typed base for builders that holds a Glide TransitionFactory, starting as no transition.
 * transition replaces the factory after a null check and returns the concrete subtype for
 * chaining. clone returns a field-by-field copy typed as that subtype.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.transition.NoTransition;
import com.bumptech.glide.request.transition.TransitionFactory;
import com.bumptech.glide.util.Preconditions;

public abstract class TransitionBuilder<CHILD extends TransitionBuilder<CHILD, TranscodeType>, TranscodeType> implements Cloneable {
    public TransitionFactory<? super TranscodeType> transitionOptions = NoTransition.getFactory();

    public final CHILD self() {
        return (CHILD) this;
    }

    @Override
    public final CHILD clone() {
        try {
            // Object.clone copies fields shallowly, so the clone shares the same TransitionFactory
            // instance.
            CHILD result = (CHILD) super.clone();
            return result;
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this path only rethrows as unchecked.
            throw new RuntimeException(e);
        }
    }

    public final TransitionFactory<? super TranscodeType> getTransitionOptions() {
        return this.transitionOptions;
    }

    @NonNull
    public final CHILD transition(@NonNull TransitionFactory<? super TranscodeType> transitionOptions) {
        this.transitionOptions = Preconditions.checkNotNull(transitionOptions);
        return self();
    }
}
