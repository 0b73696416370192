/*
 * Two constants naming the horizontal and vertical orientations.
 */
package obraro.tool;

public enum Direction
{
	Horizontal, Vertical
}
