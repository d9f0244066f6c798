// Stand-in for the admin API's PDMessages: a plain list of PDMessage.
package com.tivoli.pd.jutil;

import java.util.ArrayList;

public class PDMessages extends ArrayList<PDMessage> { }
