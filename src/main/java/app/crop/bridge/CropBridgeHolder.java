/*
 * An empty class with no fields or methods.
 */
package app.crop.bridge;

public class CropBridgeHolder {
}
