// Stand-in for the host platform: a customer.
package com.dralelor.component.foundation.customer;

public class Customer
{
}
