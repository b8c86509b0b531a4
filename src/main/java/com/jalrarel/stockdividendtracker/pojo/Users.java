/*
 * An empty type: it has no fields and only a no-argument constructor.
 */
package com.jalrarel.stockdividendtracker.pojo;

public class Users {

    public Users() {
    }
}
