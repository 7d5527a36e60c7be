/*
 * Declares a single callback for a touch on a carousel image.
 */
package com.talnerix.flavorstheme.screens.main;

public interface MainCustomCarouselListener {

   public void onCarouselImageTouch();
}
