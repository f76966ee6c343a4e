/*
 * Empty marker type implementing BusEvent, with no fields or methods.
 */
package unnamed;

public class EmptyItemTypeA implements BusEvent {}
