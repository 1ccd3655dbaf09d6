/*
 * Marker interface for the scan model; it declares no methods.
 */
package app.scan.model;

public interface ScanModel {
}
