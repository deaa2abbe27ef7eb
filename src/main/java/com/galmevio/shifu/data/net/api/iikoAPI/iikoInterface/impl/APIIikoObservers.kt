package com.galmevio.shifu.data.net.api.iikoAPI.iikoInterface.impl

import com.galmevio.shifu.data.net.api.iikoAPI.iikoInterface.APIIikoInterface

/**
 * The iiko API's implementation; this flavour talks to the DimPyva server, so it holds nothing.
 */
class APIIikoObservers : APIIikoInterface
