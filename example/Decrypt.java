import com.milenex.ref.cookrecsaladrus.Decrypter;

import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Plays the library's caller: decrypts the file named by its argument and prints the text as UTF-8.
 */
public class Decrypt {

    public static void main(String[] args) throws Exception {
        byte[] ciph = Files.readAllBytes(Paths.get(args[0]));
        PrintStream out = new PrintStream(System.out, true, "UTF-8");
        out.print(new Decrypter().decrypt(ciph));
    }

}
