/*
 * Stands in for net.glxn.qrgen.core.scheme.Schema: the QR generator library's releases with this class
 * are not served by any registry here. The base of a QR payload that turns into text and back.
 */
package net.glxn.qrgen.core.scheme;

public abstract class Schema {

    public abstract Schema parseSchema(String code);

    public abstract String generateString();
}
