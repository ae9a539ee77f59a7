package com.intellij.hub.auth.request;

import com.intellij.hub.auth.AuthToken;

import org.jetbrains.annotations.NotNull;

/**
 * A request header: its name and value.
 */
public class Header {
    public static final String AUTHORIZATION = "Authorization";

    @NotNull private final String name;
    @NotNull private final String value;

    public Header(@NotNull String name, @NotNull String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * The Authorization header for the token, for example "Bearer <encoded token>".
     */
    @NotNull
    public static Header authorization(@NotNull AuthToken token) {
        return new Header(AUTHORIZATION, token.getType() + " " + token.encode());
    }

    @NotNull
    public String getName() {
        return name;
    }

    @NotNull
    public String getValue() {
        return value;
    }
}
