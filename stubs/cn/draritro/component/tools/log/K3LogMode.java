// Stand-in for the draritro component K3LogMode (outside library, not served).
package cn.draritro.component.tools.log;

/** Log areas; each is a log tag. */
public enum K3LogMode {
    LOGIN_REGISTER,
    PAY
}
