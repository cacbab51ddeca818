/*
 * Holds one user's id, name, email, contact, password and balance as strings, set once by the
 * constructor and read only through the getters.
 */
package com.example.easyEarn;

public class User {
    /**
     * The balance is a String like the other fields, so any arithmetic on it needs parsing first.
     */
    String id, name, email, contact, password, balance;

    public User(String id, String name, String email, String contact, String password, String balance) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.contact = contact;
        this.password = password;
        this.balance = balance;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getContact() {
        return contact;
    }

    public String getPassword() {
        return password;
    }

    public String getBalance() {
        return balance;
    }
}
