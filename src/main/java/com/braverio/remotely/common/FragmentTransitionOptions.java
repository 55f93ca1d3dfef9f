package com.braverio.remotely.common;

import com.braverio.remotely.R;

/**
 * Wraps different inherit animation transtions between fragments and layouts.
 *
 */
public final class FragmentTransitionOptions {

    /**
     * Builds {@link FragmentTransitionOptions} objects.
     *
     */
    public static final class Builder {

        /**
         * Whether or not to add the fragment when opening it into the stack.
         */
        public boolean addToBackStack;

        /**
         * Do not animate the transition.
         */
        public boolean noAnimation;

        /**
         * Animation used when entering the fragment.
         */
        public int enterAnim = R.anim.slide_in_right;

        /**
         * Animation used when exiting the fragment.
         */
        public int exitAnim = R.anim.slide_out_left;

        /**
         * Animation used when popping the fragment from the stack and entering it.
         */
        public int popEnterAnim = R.anim.slide_in_left;

        /**
         * Animation used when popping the fragment from the stack and exiting it.
         */
        public int popExitAnim = R.anim.slide_out_right;

        /**
         * Tag to specify the content.
         */
        String tag;

        public Builder addToBackStack() {
            addToBackStack = true;
            return this;
        }

        public Builder noAnimation() {
            noAnimation = true;
            return this;
        }

        /**
         * Creates a {@link FragmentTransitionOptions} object with the this {@link Builder}.
         *
         * @return {@link FragmentTransitionOptions}
         */
        public final FragmentTransitionOptions build() {
            // Each build copies the builder's current values, so changing the builder later does
            // not affect options already built.
            return new FragmentTransitionOptions(this);
        }

    }

    /**
     * Tag to specify the content.
     */
    final String tag;

    /**
     * Whether or not to add the fragment when opening it into the stack.
     */
    final boolean addToBackStack;

    /**
     * Do not animate the transition.
     */
    final boolean noAnimation;

    /**
     * Animation used when entering the fragment.
     */
    final int enterAnim;

    /**
     * Animation used when exiting the fragment.
     */
    final int exitAnim;

    /**
     * Animation used when popping the fragment from the stack and entering it.
     */
    final int popEnterAnim;

    /**
     * Animation used when popping the fragment from the stack and exiting it.
     */
    final int popExitAnim;

    /**
     * Creates a FragmentTransitionOptions object with the options in the {@link Builder}.
     *
     * @param builder source of the options.
     */
    private FragmentTransitionOptions(final Builder builder) {
        // tag is package-private on Builder, so only classes in this package can set it; it
        // defaults to null.
        tag = builder.tag;
        addToBackStack = builder.addToBackStack;
        noAnimation = builder.noAnimation;
        enterAnim = builder.enterAnim;
        exitAnim = builder.exitAnim;

        // The pop animations run when the back stack is popped. The enter and exit pair runs only
        // on the forward replace.
        popEnterAnim = builder.popEnterAnim;
        popExitAnim = builder.popExitAnim;
    }

}
