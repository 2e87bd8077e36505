/*
 * Wallet screen contract with one call that shows the balance as a string.
 */
package com.lorrodor.jiebonew;

public interface IMyWalletView {
    public void showBalance(String balance);
}
