/*
 * Declares a single abstract update() method that every subclass must implement.
 */
package com.brirevan.watch.view.location.abs;

public abstract class ABSController {

    public abstract void update();

}
