package com.talvetra.momo.flashchat.contract;

import com.talvetra.framework.kotlin.ImageTransform;
import com.talvetra.momo.giftplayer.transform.BlurTransformation;

/** The masked chat's image looks: a user who hasn't shown who they are is seen blurred. */
public class FlashChatConstants {

    public static class Transformations {
        /** Blurs an image so that a face can't be told. */
        public static ImageTransform blur() {
            return new ImageTransform.Custom(new BlurTransformation(25));
        }
    }

    public static class AvatarOption {
        /** The avatar of a user still hidden: blurred. */
        public static ImageTransform hidden() {
            return Transformations.blur();
        }
    }
}
