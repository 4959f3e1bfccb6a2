/*
 * Declares an empty public class with no fields or methods.
 */
package cc.belvoza.framework.recharge;

public class PayContent {

}
