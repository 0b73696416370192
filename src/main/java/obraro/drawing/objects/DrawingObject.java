/*
 * Empty class with no members; Line in this package extends it.
 */
package obraro.drawing.objects;

public class DrawingObject {

}
