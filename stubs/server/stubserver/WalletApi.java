// Stand-in for the app's backend: wallet (bank cards).
package stubserver;

import java.util.List;
import java.util.Map;

public class WalletApi extends Group {

    @Override
    public String[] names() {
        return new String[] {"banks_get"};
    }

    @Override
    public Object answer(String name, Req r) {
        // With user_id: the user's bound cards; without any parameter: the catalogue of banks to pick from.
        if (!r.params.containsKey("user_id")) {
            return Json.obj("code", "1", "info", pick(store.rows("banks"), "name", "img"));
        }
        List<Map<String, String>> cards = store.select("bank_cards", "user_id", r.get("user_id"));
        return cards.isEmpty() ? msg(false, "你还没有添加银行卡")
                : Json.obj("code", "1", "info", pick(cards, "id", "bank_name", "bank_number", "bank_img"));
    }
}
