// Stand-in for the WebLogic host: only named by pages (as a variable type), never used.
package weblogic.servlet.jsp;

public class ResourceInfo {
}
