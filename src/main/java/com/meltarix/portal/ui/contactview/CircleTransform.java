package com.meltarix.portal.ui.contactview;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

/**
 * Picasso transformation that crops contact pictures to a circle.
 */
public class CircleTransform extends CropCircleTransformation {
}
