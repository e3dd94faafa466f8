/*
 * Wraps a list of LivingCost entries as a FormValue. Its toServer output has a single key,
 * "preLivingCost", whose value is the list of each entry's Server form in list order.
 */
package com.brarato.ui.fragment.contract.model;

import com.brarato.form.helper.FormValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LivingCosts implements FormValue {
    private List<LivingCost> livingCosts;

    public List<LivingCost> getLivingCosts() {
        return livingCosts;
    }

    public void setLivingCosts(List<LivingCost> livingCosts) {
        this.livingCosts = livingCosts;
    }


    @Override
    public Map<String, Object> toServer() {
        // livingCosts must be set first, since a null list throws NullPointerException in the
        // loop; an empty list gives an empty list under the key.
        Map<String, Object> map = new HashMap<>();
        List<LivingCost.Server> list = new ArrayList<>();
        for (LivingCost livingCost : livingCosts) {
            list.add(livingCost.toServer());
        }
        map.put("preLivingCost", list);
        return map;
    }
}
