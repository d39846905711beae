/*
 * Declares an abstract, empty subtype of FeatureSetPlanGroup that adds no members of its own.
 */
package app.task;

public abstract class Task2 extends FeatureSetPlanGroup {}
