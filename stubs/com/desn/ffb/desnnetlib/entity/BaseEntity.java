// Stand-in for the maker's network library (desnnetlib): base of the server's records.
package com.desn.ffb.desnnetlib.entity;

import java.io.Serializable;

public class BaseEntity implements Serializable {
}
