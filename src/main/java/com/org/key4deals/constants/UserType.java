/*
 * Maps each account type to a fixed integer code and back; getType(int) scans the constants in
 * declaration order and returns CUSTOM for any unknown code, so 7 gives CUSTOM.
 */
package com.org.key4deals.constants;

/**
 * Enum class to differentiate different account types
 * 
 */
public enum UserType {

    GMAIL(2), CUSTOM(1), FACEBOOK(3);

    public final int type;

    private UserType(int _type) {
        this.type = _type;
    }

    public int getType() {
        return type;
    }

    public static UserType getType(int type) {

        UserType[] types = UserType.values();

        for (int i = 0; i < types.length; i++) {

            if (types[i].getType() == type) {

                return types[i];
            }
        }
        return CUSTOM;
    }
}
