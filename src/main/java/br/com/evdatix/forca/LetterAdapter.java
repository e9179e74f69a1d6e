/*
 * Supplies the 26 letter buttons A to Z for the GameActivity grid. Each button's enabled state and
 * background come from the int array shared with GameActivity. A nonzero entry marks a letter
 * already guessed, so views the grid rebuilds or recycles keep showing the guess. GameActivity
 * creates a new adapter with a fresh all-zero array for each round.
 */
package br.com.evdatix.forca;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

public class LetterAdapter extends BaseAdapter {

	private Context context;
	private String[] letters;
        /**
         * Shared, not copied: GameActivity writes 1 at index letter - 65 when a letter is pressed,
         * and getView reads it.
         */
        private int[] letras;
        private ViewHolder holder;
	private LayoutInflater letterInf;

	public LetterAdapter(Context c, int[] l) {
            context = c;
            letras = l;
            
            letters = new String[26];
            for (int k = 0; k < letters.length; k++) {
                    // Character code 65 + k gives A for k = 0 through Z for k = 25, matching the
                    // index GameActivity derives from the button text.
                    letters[k] = "" + (char)(k + 65);
            }
            letterInf = LayoutInflater.from(c);
	}

	public int getCount() {
		return letters.length;
	}

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
    return 0;
}
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= letters.length) {
                return null;
            }

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The button is inflated and looked up only for a fresh view; recycled views carry
            // their ViewHolder in the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.letter, null);
                
                holder = new ViewHolder();
                holder.letterBtn = (Button) convertView.findViewById(R.id.btnLetra);
                holder.letterBtn.setTag(position);
                convertView.setTag(holder);
            }
            else{
                holder = (ViewHolder) convertView.getTag();
            }

            // State is reapplied on every call because a recycled view may come from a letter
            // whose guessed state differs.
            if(letras[position] != 0){
                holder.letterBtn.setEnabled(false);
                holder.letterBtn.setBackgroundResource(R.drawable.letter_down);
            }
            else{
                holder.letterBtn.setEnabled(true);
                holder.letterBtn.setBackgroundResource(R.drawable.letter_up);
            }
            
            holder.letterBtn.setText(letters[position]);
            return convertView;
        }
        
        public class ViewHolder{
            Button letterBtn;
        }
	
}
