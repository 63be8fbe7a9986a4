/*
 * Captures the generic List<UserCar> type so Gson decodes the elements as UserCar.
 */
package com.symevex.xiche.utils;

import com.google.gson.reflect.TypeToken;
import com.symevex.xiche.model.UserCar;

import java.util.List;

class UserCarListTypeToken extends TypeToken<List<UserCar>> {

}
