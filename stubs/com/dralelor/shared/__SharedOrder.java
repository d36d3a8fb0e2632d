// Stand-in for the host platform: the order type that the script API shares with other APIs.
package com.dralelor.shared;

public interface __SharedOrder
{
}
