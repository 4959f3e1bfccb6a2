/*
 * Declares an empty plugin interface that has no methods and no constants.
 */
package cc.belvoza.framework.plugin;

public interface IFloatViewPlugin {
}
