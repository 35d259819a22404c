/*
 * Empty subclass of BaseLocationInterface that inherits everything unchanged.
 */
package com.brirevan.innermap.location;

import com.brirevan.basemap.location.BaseLocationInterface;

public class InnerLocationInterface extends BaseLocationInterface {

}
