// Stand-in for the maker's jallalor.libs web library: the common superclass of the backend controllers.
// The program's only subclass (HomeController) uses none of its members, so it declares none.
package jallalor.libs.web.controller;

public abstract class BaseController {
}
