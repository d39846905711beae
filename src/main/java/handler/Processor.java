/*
 * Adds to s_2 one abstract method, process, that concrete subclasses must implement.
 */
package handler;

import Q4.s_2;

import W4.e;

public abstract class Processor extends s_2 {
    public abstract void process(e consumer);
}
